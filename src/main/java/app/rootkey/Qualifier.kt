package app.rootkey

/**
 * A name that tells apart two definitions of the same type in a scope (for example [RootScopeKey]).
 * Two qualifiers are the same when they are equal.
 */
interface Qualifier

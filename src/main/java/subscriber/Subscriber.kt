package subscriber

/**
 * Something that is told about the app's session; it is kept with its mutex in
 * [app.session.Dependency] until it is assigned.
 */
interface Subscriber

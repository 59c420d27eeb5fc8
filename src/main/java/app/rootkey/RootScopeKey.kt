/*
 * A qualifier whose name is always "_root_", so every RootScopeKey equals every other, and they
 * hash and print alike.
 */
package app.rootkey

class RootScopeKey : Qualifier{

    val rootName = "_root_"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RootScopeKey) return false
        return rootName == other.rootName
    }

    override fun hashCode(): Int {
        return rootName.hashCode()
    }

    override fun toString(): String {
        return rootName
    }
}

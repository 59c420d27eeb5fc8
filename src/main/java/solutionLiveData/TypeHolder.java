package solutionLiveData;

/**
 * Holds the class of a value, which ClassOrderComparator ranks when ordering values by type.
 */
public class TypeHolder {
    /** The class the holder stands for. */
    public Class type;

    public TypeHolder(Class type) {
        this.type = type;
    }
}

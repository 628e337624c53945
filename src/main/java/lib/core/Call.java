package lib.core;

/**
 * One invocation made through a {@link CallFactory}: the factory describes the call site (its name
 * and member), the invocation holds the target and arguments.
 */
public interface Call {

    /**
     * Describes a call site; its toString names the call and its member.
     */
    interface CallFactory {
    }
}

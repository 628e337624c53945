package lib.core.api.members;

import lib.core.Member;

/**
 * A method member: adds the return type to the member description.
 */
public interface MethodInfo extends Member {
}

package lib.reflect;

/**
 * A member with a parameter list (method or constructor): parameter types and names and the
 * declared exception types.
 */
public abstract class MethodMember extends MemberFormatter {
    public Class[] parameterTypes;
    public String[] parameterNames;
    public Class[] exceptionTypes;

    public MethodMember(int modifiers, String methodName, Class declaringClass, Class[] parameterTypes,
                        String[] parameterNames, Class[] exceptionTypes) {
        super(modifiers, methodName, declaringClass);
        this.parameterTypes = parameterTypes;
        this.parameterNames = parameterNames;
        this.exceptionTypes = exceptionTypes;
    }
}

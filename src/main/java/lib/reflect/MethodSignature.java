/*
 * Formats a method signature whose modifiers, return type, declaring class, name and parameters
 * are switched on or off by PrintOptions; e.g. FULL prints "int a.b.C.foo(String)" and SIMPLE
 * prints "C.foo(..)".
 */
package lib.reflect;

import java.lang.reflect.Modifier;

import lib.core.api.members.MethodInfo;

public class MethodSignature extends MethodMember implements MethodInfo {
    public Class returnType;

    public MethodSignature(int modifiers, String methodName, Class declaringClass, Class[] parameterTypes, String[] parameterNames, Class[] exceptionTypes, Class returnType) {
        super(modifiers, methodName, declaringClass, parameterTypes, parameterNames, exceptionTypes);
        this.returnType = returnType;
    }

    /**
     * format method representation. access and non-fully qualified options
     * prepend and subtrack method signature elements.
     */
    public String format(PrintOptions options) {
        StringBuffer sb = new StringBuffer();

        int modInt = this.modifiers;
        // -1 is the unset value of MemberFormatter's modifiers field and is rejected here.
        if (modInt == -1)
            throw new NullPointerException();

        String modifiers = "";
        if (options.showModifiers) {
            String s = Modifier.toString(modInt);
            if (s.length() != 0) {
                modifiers = s + " ";
            }
        }
        sb.append(modifiers);
        if (options.showParams)
            sb.append(options.formatType(/* cls */ returnType, returnType.getName(), options.shortNames));

        if (options.showParams)
            sb.append(" ");

        // signature is filled lazily with the binary class name and then reused by later calls.
        if (signature == null)
            signature = declaringClass.getName();
        // qualifiedNames is passed as the shortening flag, so among the presets the declaring
        // class is shortened only under SIMPLE.
        sb.append(options.formatType(/* cls */ declaringClass, signature, options.qualifiedNames));
        sb.append(".");
        sb.append(methodName);

        // Without parameter types, "()" still separates no-argument methods from "(..)" ones.
        if (!options.showParams) {
            if (parameterTypes.length == 0)
                sb.append("()");
            else
                sb.append("(..)");
        } else {
            sb.append("(");
            options.appendTypes(sb, parameterTypes);
            sb.append(")");
        }
        return sb.toString();
    }
}

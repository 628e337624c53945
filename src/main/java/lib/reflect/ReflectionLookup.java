package lib.reflect;

import java.util.Hashtable;
import java.util.StringTokenizer;

import lib.core.Call;
import lib.core.Member;
import lib.core.api.members.MethodInfo;

/**
 * Generic tool for creating Call objects.
 */
public final class ReflectionLookup {
    /**
     * Maps primitive type names to their Class objects, since Class.forName does not resolve names
     * like "int".
     */
    public final static Hashtable primitiveTypes =
            new Hashtable();
    /**
     * Filled on first need and then reused as the result for every name that cannot be resolved.
     */
    public static Class cnfeClass = null;

    static {
        primitiveTypes.put("void", void.class);
        primitiveTypes.put("boolean", boolean.class);
        primitiveTypes.put("byte", byte.class);
        primitiveTypes.put("char", char.class);
        primitiveTypes.put("short", short.class);
        primitiveTypes.put("int", int.class);
        primitiveTypes.put("long", long.class);
        primitiveTypes.put("float", float.class);
        primitiveTypes.put("double", double.class);
    }

    public String name;
    public Class owner;
    public int index;
    public ClassLoader loader;
    public static Object[] noArgs = new Object[0];

    public ReflectionLookup(String sourceName, Class ownerClass) {
        this.name = sourceName;
        this.owner = ownerClass;
        this.index = 0;
        // getClassLoader returns null for classes from the bootstrap loader; resolveClass then
        // falls back to Class.forName(name).
        this.loader = ownerClass.getClassLoader();
    }

    /**
     * convert the String representation of a class to an actual class.
     * "*" is a valid input and will produce a null result.
     * primitives are converted by name to the proper reflective
     * representation, and other class names are converted to actual Class
     * objects using Class.forName(). unknown classes resolve to
     * ClassNotFoundException's class.
     */
    public static Class resolveClass(String name, ClassLoader loader) {
        if (name.equals("*"))
            return null; // wildcard
        // check to see if it is a primitive
        Class primitiveType = (Class) primitiveTypes.get(name);
        if (primitiveType != null) {
            return primitiveType;
        }
        try {
            Class theclass;
            if (loader == null) {
                theclass = Class.forName(name);
            } else {
                // Passing false loads the class without initializing it, so its static
                // initializers do not run here.
                theclass = Class.forName(name, false, loader);
            }
            return theclass;
        } catch (ClassNotFoundException e) {
            // Unresolved names return ClassNotFoundException.class instead of throwing. Callers
            // must compare against that class to detect a failed lookup.
            if (cnfeClass == null) {
                try {
                    cnfeClass = Class.forName("java.lang.ClassNotFoundException");
                } catch (ClassNotFoundException e2) {
                    // this should NEVER happen
                    throw new NoClassDefFoundError(e2.getMessage());
                }
            }
            return cnfeClass;
        }
    }

    /**
     * create invocation with no arguments
     */
    public static Call newInvocation(Call.CallFactory call, Object target, Object arg) {
        // Every call with no arguments shares the single noArgs array.
        return new CallImpl(call, target, arg, noArgs);
    }

    /**
     * create invocation with one argument
     */
    public static Call newInvocationWithArg(Call.CallFactory call, Object target, Object arg, Object arg0) {
        return new CallImpl(call, target, arg, new Object[]{arg0});
    }

    /**
     * convert a simple representation of a "method signature" to a full
     * MethodInfo instance.
     */
    public MethodInfo createMethodSignature(String modifierString, String name, String declaringClassName,
                                            String parameterTypeString, String parameterNames,
                                            String exceptionTypeString,
                                            String returnTypeName) {
        // Modifiers are given in hex, so "19" gives 25, which is public, static and final. A
        // malformed string throws NumberFormatException.
        int modifiers = Integer.parseInt(modifierString, /* hex = */16);
        Class declaringClass = resolveClass(declaringClassName, loader);
        Class[] parameterTypes;
        String[] paramNameArray;
        Class[] exceptionTypes;
        // parameter types
        StringTokenizer st = new StringTokenizer(parameterTypeString, ":");
        int numparams = st.countTokens();
        parameterTypes = new Class[numparams];
        for (int i = 0; i < numparams; i++)
            parameterTypes[i] = resolveClass(st.nextToken(), loader);
        // parameter names
        st = new StringTokenizer(parameterNames, ":");
        // Names are counted on their own, so their number need not match the number of parameter
        // types.
        numparams = st.countTokens();
        paramNameArray = new String[numparams];
        for (int i = 0; i < numparams; i++)
            paramNameArray[i] = st.nextToken();

        // exception types
        st = new StringTokenizer(exceptionTypeString, ":");
        exceptionTypes = new Class[numparams = st.countTokens()];
        for (int i = 0; i < numparams; i++)
            exceptionTypes[i] = resolveClass(st.nextToken(), loader);

        Class returnType = resolveClass(returnTypeName, loader);
        return new MethodSignature(modifiers, name, declaringClass, parameterTypes, paramNameArray, exceptionTypes, returnType);
    }

    /**
     * create a new call object.
     */
    public Call.CallFactory createCall(String name, Member member, int pos) {
        // index grows with each call, so every descriptor made by this lookup gets its own
        // sequence number.
        return new CallImpl.CallDescriptor(index++, name, member, new CallContext(owner, this.name, pos));
    }
}

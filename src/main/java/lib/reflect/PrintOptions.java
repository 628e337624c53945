/*
 * Bundles formatting switches with three presets, SIMPLE, FULL and VERBOSE, whose level values 0,
 * 1 and 2 also index MemberFormatter's cache slots. formatType and appendTypes turn Class objects
 * into type names for the signature formatter.
 */
package lib.reflect;

public class PrintOptions {
    public static PrintOptions SIMPLE;
    public static PrintOptions FULL;
    public static PrintOptions VERBOSE;

    static {
        SIMPLE = new PrintOptions();
        SIMPLE.shortNames = true;
        SIMPLE.showParams = false;
        SIMPLE.showModifiers = false;
        SIMPLE.qualifiedNames = true;
        SIMPLE.level = 0; // simplest method description

        FULL = new PrintOptions();
        FULL.shortNames = true;
        FULL.showParams = true;
        FULL.showModifiers = false;
        FULL.qualifiedNames = false;
        FULL.level = 1;

        VERBOSE = new PrintOptions();
        VERBOSE.shortNames = false;
        VERBOSE.showParams = true;
        VERBOSE.showModifiers = true;
        VERBOSE.qualifiedNames = false;
        VERBOSE.level = 2; // complete method signature
    }

    public boolean shortNames = true;
    public boolean showParams = true;
    public boolean showModifiers = false;
    public boolean qualifiedNames = false;
    public int level;

    public void appendTypes(StringBuffer sb, Class[] types) {
        for (int i = 0; i < types.length; i++) {
            if (i > 0)
                sb.append(", ");
            // Types are joined with ", ", and each one uses this instance's shortNames.
            sb.append(formatType(/* cls */ types[i], types[i].getName(), shortNames));
        }
    }

    public String formatType(Class clazz, String name, boolean shortNames) {
        if (clazz == null)
            return "ANONYMOUS"; // anonymous class
        else if (clazz.isArray()) {
            Class subtype = clazz.getComponentType();
            return formatType(/* cls */ subtype, subtype.getName(), shortNames) + "[]";
        } else if (shortNames) {
            // E.g. "java.util.Map$Entry" becomes "Map$Entry" and then "Map.Entry"; without
            // shortNames it becomes "java.util.Map.Entry".
            int pos = name.lastIndexOf('.');
            if (pos != -1)
                name = name.substring(pos + 1);
            return name.replace('$', '.');
        } else
            return name.replace('$', '.');
    }
}

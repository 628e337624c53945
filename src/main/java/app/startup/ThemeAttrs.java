package app.startup;

public final class ThemeAttrs {
    
    // attribute ids of a styleable, in declaration order
    public static final int[] ATTRS = {16843840, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054,
            2130903055, 2130903056};
}

/*
 * Holds one call record (its factory, target, argument and argument array) and prints itself
 * through the factory. CallDescriptor is the factory whose text combines a short name with the
 * member's FULL description.
 */
package lib.reflect;

import lib.core.Call;
import lib.core.Member;

public class CallImpl implements Call {
    public CallFactory factory;
    public Object target, arg;
    public Object[] args;

    public CallImpl(CallFactory factory, Object target, Object arg, Object[] args) {
        this.factory = factory;
        this.target = target;
        this.arg = arg;
        this.args = args;
    }

    public final String toString() {
        return factory.toString();
    }

    public static class CallDescriptor implements CallFactory {
        public String name;
        public Member context;

        public CallDescriptor(int index, String name, Member member, CallContext context) {
            this.name = name;
            this.context = member;
        }

        public final String toString() {
            PrintOptions options = PrintOptions.FULL;
            StringBuffer sb = new StringBuffer();

            // keep only the part after the last '-'
            String content = name;
            // E.g. the name "method-call" with a member describing "int a.b.C.foo(String)" prints
            // "call(int a.b.C.foo(String))"; a name with no '-' is kept whole.
            int pos = content.lastIndexOf('-');
            if (pos != -1)
                content = content.substring(pos + 1);

            sb.append(content);
            sb.append("(");
            // context must be a MemberFormatter, or this cast throws ClassCastException.
            sb.append(((MemberFormatter) context).describe(options));
            sb.append(")");
            return sb.toString();
        }
    }
}

/*
 * Builds a "selfie" request with a hash parameter. The String form uses the hash as given and
 * passes true to the parent; the int form converts it with toHexColor.
 */
package app.screens;

import app.core.AppUtils;
import app.net.RequestNew;

public class SelfieRequest extends RequestNew {
    public SelfieRequest(String hash) {
        super("selfie", true);
        this.putParam("hash", hash);
    }

    public SelfieRequest(int hash) {
        super("selfie");
        this.putParam("hash", AppUtils.toHexColor(hash));
    }
}

/*
 * Sends the text parameter through a MessageJob with the sender fields, writing_duration and flag.
 * parse_text counts only when it is a Boolean, otherwise false. The call blocks on getResult for
 * the message id.
 */
package app.chat.send;

import app.core.AppUtils;
import app.net.DataJob;
import app.net.api.MessageJob;

public class TextSendTask extends SendTask {
    @Override
    public long execute() {
            Object value = params.get("parse_text");
            DataJob<Long> job = new MessageJob(
                    getPid(),
                    getHash(),
                    getLid(),
                    AppUtils.toStringSafe(params.get("text")),
                    getInt("writing_duration"),
                    value instanceof Boolean ? (boolean) value : false,
                    getInt("flag")
            );

            return job.getResult().longValue();
    }
}

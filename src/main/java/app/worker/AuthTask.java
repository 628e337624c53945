/*
 * Signs in with email, password, sex, age and locale on a worker thread, stores the returned token
 * and user id in SessionManager, and posts AUTH_RESULT true with the password, or false on any
 * failure.
 */
package app.worker;

import com.tellaria.Application;

import app.controller.UserDatabase;
import app.core.AppUtils;
import app.core.EventBus;
import app.requests.AuthRequest;

public final class AuthTask implements Runnable {
    
    public final SessionManager session;
    
    public final String email;
    
    public final String password;
    
    public final byte sex;
    
    public final int age;
    
    public final String locale;
    
    public void run() {
        SessionManager session = this.session;
        String email = this.email;
        String password = this.password;
        byte sex = this.sex;
        int age = this.age;
        String locale = this.locale;
        
        try {
            String token = (String) new AuthRequest(email, password, sex, age, locale).execute();
            // The user id is the text before the first dot of the token, passed to
            // AppUtils.parseInt; for "42.abc" that text is "42".
            long id = AppUtils.parseInt(token.split("\\.")[0]);
            // Password and email become saveSession's code and name, so a profile is cached when
            // both are non-empty.
            session.saveSession(token, id, password, email);
            EventBus.getInstance().post(EventBus.AUTH_RESULT, true, password);
        } catch (Throwable error) {
            Application.logError(error);
            EventBus.getInstance().post(EventBus.AUTH_RESULT, false);
        }
        
        // Runs on both paths; after success session.userId is already the id just saved.
        UserDatabase.getInstance().deleteUser(session.userId);
    }
    
    public AuthTask(SessionManager session, String email, String password, byte sex, int age, String locale) {
        this.session = session;
        this.email = email;
        this.password = password;
        this.sex = sex;
        this.age = age;
        this.locale = locale;
    }
}

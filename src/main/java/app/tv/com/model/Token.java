/*
 * The token is set once through the constructor and has no getter or setter.
 */
package app.tv.com.model;

/**
 * The push registration token stored under Tokens/<login>.
 */
public class Token {
    private String token;

    public Token(String token) {
        this.token = token;
    }
}

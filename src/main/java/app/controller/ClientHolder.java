/*
 * Plain holder with a static instance slot and a client field, both starting null; no code here
 * assigns them.
 */
package app.controller;

public class ClientHolder {

    public static volatile ClientHolder instance = null;
    public d.e1.b.b.h.a_2 client = null;

}

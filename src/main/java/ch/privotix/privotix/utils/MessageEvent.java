/*
 * Pairs a Messages value with an arbitrary payload object as one event.
 */
package ch.privotix.privotix.utils;

public class MessageEvent {
    public Messages message;
    public Object link;

    public MessageEvent (Messages message, Object link){
        this.message = message;
        this.link = link;
    }
}

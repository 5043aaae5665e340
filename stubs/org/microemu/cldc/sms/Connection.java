/*
 * Stand-in for the phone's SMS radio. MicroEmulator opens "sms://" addresses through a class of
 * this name; this one sends nothing over the air and writes each sent message's address and text
 * to standard output.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection,MessageConnection
{
    public javax.microedition.io.Connection open(String name) throws IOException
    {
        return new Connection();
    }

    public Message newMessage(String type)
    {
        return new Text();
    }

    public void send(Message message) throws IOException
    {
        Text text=(Text)message;
        System.out.println("SMS to "+text.address+": "+text.payload);
    }

    public void close()
    {
    }

    private static final class Text implements TextMessage
    {
        String address,payload;

        public void setAddress(String address)
        {
            this.address=address;
        }

        public void setPayloadText(String text)
        {
            payload=text;
        }
    }
}

package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender
{
    private static final String portNumber = String.valueOf(106610985);
    private String gameId;
    private String payloadSuffix;
    private static String label;

    public SmsSender()
    {
        gameId = null;
        payloadSuffix = null;
        
        // readGameId also sets gameId as a side effect, so gameId is overwritten with NOFILE only
        // when no tag could be built.
        String gid = readGameId();
        
        if (gid != null)
        {
            payloadSuffix = gid;
        }
        else
        {
            gameId = "NOFILE";
            payloadSuffix = "NOFILE";
        }
    }

    private String readGameId()
    {
        String result = null;
        InputStream in = getClass().getResourceAsStream("/w.w");
        // Wrapping a null stream does not itself throw; the null check below keeps reads and close
        // from running when the resource is absent.
        DataInputStream dis = new DataInputStream(in);
        
        if (in != null)
        {
            try
            {
                // Reads three ints in a fixed order; e.g. the values 5, 7 and 9 give the tag
                // "G5W7PS9", and a short file throws IOException, leaving the result null.
                gameId = String.valueOf(dis.readInt());
                int partnerId = dis.readInt();
                int serviceId = dis.readInt();
                
                result = new StringBuffer()
                    .append("G")
                    .append(gameId)
                    .append("W")
                    .append(partnerId)
                    .append("PS")
                    .append(serviceId)
                    .toString();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    dis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * purchaseType does not change the message, and the sendSms code is returned unchanged; with
     * the tag above the payload is "J 236G5W7PS9PM11".
     */
    public final byte sendPurchase(byte purchaseType)
    {
        String port = portNumber;
        String dictate = "J 236";
        int priceInYuan = 11;
        
        byte sendResult = sendSms(port, dictate, String.valueOf(priceInYuan));
        
        if (sendResult != 0)
        {
            return sendResult;
        }
        
        return 0;
    }
    
    /**
     * Send SMS via javax.wireless.messaging.
     */
    private byte sendSms(String port, String dictate, String content)
    {
        // Stays 2 when an IOException is caught, because only the success and the other two catch
        // branches assign it.
        byte result = 2;
        MessageConnection conn = null;
        Message msg;
        
        System.out.println(new StringBuffer()
            .append("strDictate==")
            .append(dictate)
            .toString());
        System.out.println(new StringBuffer()
            .append("strPort==")
            .append(port)
            .toString());
        
        try
        {
            String address = new StringBuffer()
                .append("sms://")
                .append(port)
                .toString();
            // If open throws, conn stays null and the finally block skips close.
            conn = (MessageConnection)Connector.open(address);
            msg = conn.newMessage("text");
            ((TextMessage)msg).setAddress(address);
            
            StringBuffer payloadBuffer = new StringBuffer();
            payloadBuffer.append(dictate);
            payloadBuffer.append(payloadSuffix);
            payloadBuffer.append("PM");
            payloadBuffer.append(content);
            
            String payload = payloadBuffer.toString();
            ((TextMessage)msg).setPayloadText(payload);
            
            conn.send(msg);
            result = 0;
        }
        catch (SecurityException se)
        {
            result = 1;
            System.out.println("SEND_USERCANCLE");
        }
        catch (IOException ioe)
        {
            System.out.println("SEND_FAIL");
        }
        catch (Exception e)
        {
            System.out.println("SEND_NOREC");
            result = -1;
        }
        finally
        {
            try
            {
                if (conn != null)
                {
                    conn.close();
                }
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
            }
        }
        
        return result;
    }

    /**
     * Sets label, the title string that the help text built here embeds twice.
     */
    static
    {
        String[] failReasons = {
            "原因可能如下:",
            "并非中国移动用户",
            "电话卡已经过期",
            "余额不足",
            "信号不足",
            "其它"
        };
        
        label = "魔法波动拳";
        
        new StringBuffer()
            .append("如果按支付后,直接转到用户取消页面,请按下面步骤设置:^完全退出游戏,然后游戏->")
            .append(label)
            .append("->右软键更多->权限->信息功能->选择'每次询问',")
            .append("再重新打开'")
            .append(label)
            .append("'就可以付费,并进行游戏.")
            .append("^本游戏收费暂时不支持索爱K700C,K300C,诺基亚的QD和7650")
            .toString();
    }
}

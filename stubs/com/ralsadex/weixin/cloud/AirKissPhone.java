// Stand-in for a phone's WeChat on the TV's home network sharing over AirKiss (LAN): it connects to the TV's AirKiss
// port and sends one share as frames of the AirKiss library stand-in (stubs/native/airkiss3.c): 1 byte event,
// 4 bytes big-endian length, data. A share line:
//   music URL [TITLE]   a song the TV fetches from the URL
//   image URL           a picture from the phone (read from the URL), sent as a JPEG file in chunks
package com.ralsadex.weixin.cloud;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

public class AirKissPhone {
    /** The TV's AirKiss port. */
    public static final int PORT = 15601;
    private static final String USER = "o-lan-phone";
    private static final int CHUNK = 8192;

    /** Sends the share to the TV at 127.0.0.1:port; returns what was sent, or why nothing was. */
    public static String share(String line, int port) {
        String[] w = line.trim().split("\\s+", 3);
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            if (w[0].equals("music") && w.length > 1) {
                String title = w.length > 2 ? w[2] : w[1].substring(w[1].lastIndexOf('/') + 1);
                frame(out, 1, json("wxmsg_music", new JSONObject().put("title", title).put("data_url", w[1])));
                return "airkiss -> music " + w[1] + " (" + title + ")";
            } else if (w[0].equals("image") && w.length > 1) {
                BufferedImage picture = ImageIO.read(new URL(w[1]));
                if (picture == null) {
                    return "airkiss: not a picture: " + w[1];
                }
                BufferedImage rgb = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
                rgb.getGraphics().drawImage(picture, 0, 0, null);
                ByteArrayOutputStream jpg = new ByteArrayOutputStream();
                ImageIO.write(rgb, "jpg", jpg);
                byte[] data = jpg.toByteArray();
                frame(out, 2, json("wxmsg_file", new JSONObject().put("type", "jpg").put("size", data.length)));
                for (int at = 0; at < data.length; at += CHUNK) {
                    out.writeByte(3);
                    out.writeInt(Math.min(CHUNK, data.length - at));
                    out.write(data, at, Math.min(CHUNK, data.length - at));
                }
                out.flush();
                return "airkiss -> image " + w[1] + " (jpg, " + data.length + " bytes)";
            }
            return "airkiss: music URL [TITLE] | image URL";
        } catch (IOException | JSONException e) {
            return "airkiss: " + e;
        }
    }

    private static String json(String service, JSONObject content) throws JSONException {
        return new JSONObject().put("user", USER).put("services", new JSONObject().put(service, content)).toString();
    }

    private static void frame(DataOutputStream out, int event, String json) throws IOException {
        byte[] data = json.getBytes("UTF-8");
        out.writeByte(event);
        out.writeInt(data.length);
        out.write(data);
        out.flush();
    }
}

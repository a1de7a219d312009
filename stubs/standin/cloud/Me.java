// Stand-in cloud: the Me tab's calls: the profile and its photo (stored and served back under
// /files/), the user's messages, which the cloud records as the user's own calls give rise to
// them, and feedback.
package standin.cloud;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Me {

    static final String FILES = "/files/";

    /** Message types, as the messages screen names them. */
    static final int DEVICE = 0;
    static final int SYSTEM = 1;
    static final int SHARE = 3;

    static final class Message {
        transient int userId;
        int type;
        String messageContent;
        String createTime;
    }

    static final class Photo {
        final String type;
        final byte[] bytes;

        Photo(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Photo> photos = new HashMap<>();
    private final Map<Integer, List<String>> feedback = new HashMap<>();

    private Me() {
    }

    void message(LockCloud.User user, int type, String content) {
        Message m = new Message();
        m.userId = user.userId;
        m.type = type;
        m.messageContent = content;
        m.createTime = Devices.now();
        messages.add(m);
    }

    void lockAdded(LockCloud.User user, Devices.Device d) {
        message(user, DEVICE, "The lock " + d.deviceName + " (" + d.deviceSn + ") is added.");
    }

    /** The photo stored at the path (under FILES), or null. */
    Photo photo(String path) {
        return photos.get(path.substring(FILES.length()));
    }

    List<String> feedbackOf(LockCloud.User user) {
        List<String> list = feedback.get(user.userId);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    static Me register(final LockCloud cloud) {
        final Me me = new Me();
        cloud.route("toBApplet/personalInfoEditor", (user, body) -> {
            if (body.has("name")) {
                user.name = LockCloud.str(body, "name");
            }
            if (body.has("photoUrl")) {
                user.photoUrl = LockCloud.str(body, "photoUrl");
            }
            if (body.has("location")) {
                user.location = LockCloud.str(body, "location");
            }
            user.sex = LockCloud.num(body, "sex", user.sex);
            return null;
        });
        cloud.route("toBApplet/personalPhotoUpload", (user, body) -> {
            String[] part = me.filePart(cloud.requestType(), cloud.requestBody());
            String name = user.userId + "-" + me.photos.size() + (part[0].contains("png") ? ".png" : ".jpg");
            me.photos.put(name, new Photo(part[0], part[1].getBytes(StandardCharsets.ISO_8859_1)));
            LockCloud.Top top = new LockCloud.Top(null);
            top.top.addProperty("url", cloud.base() + FILES + name);
            return top;
        });
        cloud.route("toBApplet/queryMessageList", (user, body) -> {
            List<Message> mine = new ArrayList<>();
            for (int i = me.messages.size() - 1; i >= 0; i--) {
                if (me.messages.get(i).userId == user.userId) {
                    mine.add(me.messages.get(i));
                }
            }
            return LockCloud.page(mine, body);
        });
        cloud.route("toBApplet/addFeedback", (user, body) -> {
            String content = LockCloud.str(body, "content");
            if (content == null || content.trim().isEmpty()) {
                throw new LockCloud.Failure(30, "the feedback is empty");
            }
            me.feedback.computeIfAbsent(user.userId, k -> new ArrayList<>()).add(content);
            return null;
        });
        return me;
    }

    /**
     * The part named "file" of a multipart/form-data body: its content type and its bytes (as
     * ISO-8859-1 text, one char a byte).
     */
    private String[] filePart(String contentType, byte[] body) throws LockCloud.Failure {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            throw new LockCloud.Failure(31, "not a multipart upload");
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).contains("name=\"file\"")) {
                continue;
            }
            String type = "application/octet-stream";
            for (String line : part.substring(0, end).split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            String data = part.substring(end + 4);
            return new String[]{type, data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data};
        }
        throw new LockCloud.Failure(32, "no file in the upload");
    }
}

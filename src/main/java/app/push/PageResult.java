/*
 * Parses one page of a paged JSON response into a typed list plus paging metadata. parse reads the
 * "list" array item by item through Gson into the given class. It then copies the optional
 * "cursor", "hasmore", "timestamp" and "app" fields. Any field that is absent keeps its default:
 * null, 0 or an empty list.
 */
package app.push;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据
 */
public class PageResult<M> {

    // 当前页数据
    public List<M> list = new ArrayList<>();
    // 下一页游标
    public String cursor;
    // 是否还有更多（0 = 最后一页）
    public int hasMore;
    // 服务器时间（毫秒）
    public long timestamp;
    // 游戏信息（json）
    public String appInfoJson;

    public static <T> PageResult<T> parse(String json, Class<T> cls) {
        Gson gson = new Gson();
        // The top-level JSON must be an object; anything else makes getAsJsonObject throw
        // IllegalStateException.
        JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
        PageResult<T> result = new PageResult<>();
        JsonElement listElement = obj.get("list");
        if (listElement != null && listElement.isJsonArray()) {
            JsonArray array = listElement.getAsJsonArray();
            for (JsonElement item : array) {
                result.list.add(gson.fromJson(item, cls));
            }
        }
        // A missing key and an explicit JSON null both leave cursor null.
        if (obj.has("cursor") && !obj.get("cursor").isJsonNull()) {
            result.cursor = obj.get("cursor").getAsString();
        }
        // The JSON key is the lower-case "hasmore"; when it is absent hasMore stays 0, which reads
        // as the last page.
        if (obj.has("hasmore")) {
            result.hasMore = obj.get("hasmore").getAsInt();
        }
        if (obj.has("timestamp")) {
            result.timestamp = obj.get("timestamp").getAsLong();
        }
        JsonElement app = obj.get("app");
        if (app != null && !app.isJsonNull()) {
            // A string value is kept as its raw text, while an object or array is kept as its JSON
            // text, so {"id":1} is stored as the string {"id":1}.
            result.appInfoJson = app.isJsonPrimitive() ? app.getAsString() : app.toString();
        }
        return result;
    }

    public List<M> getList() {
        return list;
    }

    /**
     * Returns the same list as getList.
     */
    public List<M> getData() {
        return list;
    }

    public String getCursor() {
        return cursor;
    }

    public int getHasMore() {
        return hasMore;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAppInfoJson() {
        return appInfoJson;
    }
}

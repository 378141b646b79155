// Stand-in for the share SDK's platform (cn.sharesdk.framework.Platform) and its share parameters.
// No share platform can be had: a Platform is only its name, and the parameters are kept for reading.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        /** Starts from the given values (keys as the setters name them: text, title, titleUrl, url, ...). */
        public ShareParams(Map<String, Object> values) {
            params.putAll(values);
        }

        public Object get(String key) {
            return params.get(key);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public String getText() {
            return (String) params.get("text");
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public String getTitle() {
            return (String) params.get("title");
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public String getTitleUrl() {
            return (String) params.get("titleUrl");
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public String getUrl() {
            return (String) params.get("url");
        }
    }
}

package com.app.model.protocol.bean;

// Json content of a tip/content chat message: icon, title, text and an optional button.
public class TipContent {
    private String title;
    private String content;
    private String icon_url;
    private boolean icon_line;
    private TipContent.Btn btn;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public boolean isIcon_line() {
        return icon_line;
    }

    public void setIcon_line(boolean icon_line) {
        this.icon_line = icon_line;
    }

    public TipContent.Btn getBtn() {
        return btn;
    }

    public void setBtn(TipContent.Btn btn) {
        this.btn = btn;
    }

    // the button of the tip: style audio/image opens the matching quick reply
    public static class Btn {
        private String content;
        private String icon;
        private String style;
        private String url;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

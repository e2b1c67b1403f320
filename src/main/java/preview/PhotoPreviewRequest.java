package preview;

import com.app.model.protocol.bean.Album;

import java.util.List;

// 图片预览页参数: 相册 (albums) 或动态图片 (urls)
public class PhotoPreviewRequest {
    public int userId;
    public String feedId;
    public String from;
    public boolean like;
    public int adapterPosition;
    public int ringStatus;
    public int sex;
    public String likeNum;
    public int position;
    public String[] urls;
    public List<Album> albums;

    public PhotoPreviewRequest(int userId, String from, int position, List<Album> albums, int ringStatus, int sex) {
        this.userId = userId;
        this.from = from;
        this.position = position;
        this.albums = albums;
        this.ringStatus = ringStatus;
        this.sex = sex;
    }

    public PhotoPreviewRequest(int userId, String feedId, String from, boolean like, int adapterPosition, int ringStatus,
                               int sex, String likeNum, int position, String[] urls) {
        this.userId = userId;
        this.feedId = feedId;
        this.from = from;
        this.like = like;
        this.adapterPosition = adapterPosition;
        this.ringStatus = ringStatus;
        this.sex = sex;
        this.likeNum = likeNum;
        this.position = position;
        this.urls = urls;
    }

    // 既无相册也无图片链接时无法预览
    public boolean isInvalid() {
        return (albums == null || albums.isEmpty()) && (urls == null || urls.length == 0);
    }

    public int getUserId() {
        return userId;
    }

    public String getFrom() {
        return from;
    }

    public boolean isLike() {
        return like;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public int getPosition() {
        return position;
    }

    public int getSex() {
        return sex;
    }

    public String[] getUrls() {
        return urls;
    }

    public List<Album> getAlbums() {
        return albums;
    }
}

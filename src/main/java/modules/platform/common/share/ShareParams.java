/*
 * Holds share settings in public fields, filled by chained with-setters that each set one field
 * and return the same object, as in new ShareParams().withTitle(t).withWebUrl(u). Fields left
 * unset stay null; ShareManager treats a null platform as WeChat and skips an empty picture.
 */
package modules.platform.common.share;

import com.obdatix.share.entity.SharePlatform;
import com.obdatix.share.entity.ShareType;

/**
 * What to share and where: title, description, link, picture, kind of content and platform.
 */
public class ShareParams {
    public String title;
    public String desc;
    public String webUrl;
    public String imgUrl;
    public ShareType type;
    public SharePlatform platform;

    public ShareParams withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareParams withDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public ShareParams withWebUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }

    public ShareParams withImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public ShareParams withType(ShareType type) {
        this.type = type;
        return this;
    }

    public ShareParams withPlatform(SharePlatform platform) {
        this.platform = platform;
        return this;
    }
}

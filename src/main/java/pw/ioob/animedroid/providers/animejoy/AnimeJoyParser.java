/*
 * Converts AnimeJoy anchors and video elements into entry, episode and link models. The AnimeJoy
 * Provider skips any element whose parse throws.
 */
package pw.ioob.animedroid.providers.animejoy;

import android.net.Uri;

import com.telratro.mediadroid.models.Episode;
import com.telratro.mediadroid.models.Link;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.models.VideoLink;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pw.ioob.animedroid.providers.IProvider;

public class AnimeJoyParser {


    public static MdEntry parseEntry(IProvider provider, Element base) throws Exception {
        MdEntry result = new MdEntry(provider);
        String url = base.attr("href");
        String name = base.text();

        String id = Uri.parse(url).getLastPathSegment();
        // The cover address is built from the last path segment rather than scraped; for example,
        // an href of anime/xyz gives cover/xyz.jpg. loadDetails may replace it later.
        String image = "http://animejoy.tv/cover/" + id + ".jpg";

        result.id = id;
        result.title = name;
        result.image = image;
        result.subtitle = "http://animejoy.tv/" + url;

        return result;
    }

    public static Episode parseEpisode(MdEntry entry, Element base) throws Exception {
        Episode result = new Episode(entry);
        String title = base.text();

        // The episode number is the trimmed last path segment. A non-numeric segment makes
        // parseInt throw, and the episode is skipped.
        String number = Uri.parse(base.attr("href")).getLastPathSegment().trim();

        result.title = title;
        result.number = Integer.parseInt(number);
        // Unlike parseEntry, this stores href without prefixing the site root.
        result.subtitle = base.attr("href");

        return result;
    }

    public static Link parseLink(Episode episode, Element base, int index) throws Exception {
        Elements video = base.select("source");
        // Uses the src of nested source tags when there are any, and otherwise the video element's
        // own src.
        String url = video.isEmpty()? base.attr("src") : video.attr("src");

        Link result = new VideoLink(episode, url);
        // index is zero-based, so the first label is "HD Quality 1".
        result.fileName = "HD Quality "+(index+1);

        return result;
    }
}

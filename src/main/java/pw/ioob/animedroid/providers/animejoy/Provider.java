/*
 * Connects the AnimeJoy site to the provider interface through one AnimeJoyClient. getEntries
 * scrapes every anime from a single list page. loadDetails refines an entry from its own page,
 * getEpisodes reads the episode anchors on that page, and getLinks turns each video element on an
 * episode page into a playable link.
 */
package pw.ioob.animedroid.providers.animejoy;

import android.os.Parcel;
import android.os.Parcelable;

import com.telratro.mediadroid.models.Episode;
import com.telratro.mediadroid.models.Link;
import com.telratro.mediadroid.models.MdEntry;
import com.telratro.mediadroid.parser.DocumentParser;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pw.ioob.animedroid.R;
import pw.ioob.animedroid.providers.IProvider;

public class Provider extends IProvider {


    /**
     * Reads nothing from the parcel; each restore yields a fresh Provider with its own client.
     */
    public static final Parcelable.Creator<Provider> CREATOR = new Parcelable.Creator<Provider>() {
        @Override
        public Provider createFromParcel(Parcel in) {
            return new Provider();
        }

        @Override
        public Provider[] newArray(int size) {
            return new Provider[size];
        }
    };


    private AnimeJoyClient client = new AnimeJoyClient();


    @Override
    public String getName() {
        return "AnimeJoy";
    }

    @Override
    public int getLanguage() {
        return R.string.eng;
    }

    @Override
    public String getTitle() {
        return "AnimeJoy";
    }

    @Override
    public List<MdEntry> getEntries() throws Exception {
        List<MdEntry> list = new ArrayList<>();
        Document doc = DocumentParser.parse(client, "http://animejoy.tv/animelist");

        Elements entries = doc.select(".animlist > .anim a");

        for(Element el : entries) {
            try {
                MdEntry entry = AnimeJoyParser.parseEntry(this, el);
                list.add(entry);
            } catch (Exception e) {
            }
        }

        return list;
    }

    @Override
    public void loadDetails(MdEntry entry) throws Exception {
        Document doc = DocumentParser.parse(client, entry.subtitle);
        Elements info = doc.select(".ozet");
        Elements image = doc.select(".animedetaysol img");

        if (!info.isEmpty()) {
            // Removes strong labels and line breaks from the parsed summary, so their text is left
            // out of name.
            info.select("strong, br").remove();
            entry.name = info.text();
        }

        if (!image.isEmpty()) {
            // A cover found on the page replaces the guessed cover address set by parseEntry.
            entry.image = image.attr("src");
        }
    }

    @Override
    public List<Episode> getEpisodes(MdEntry entry) throws Exception {
        List<Episode> list = new ArrayList<>();
        Document doc = DocumentParser.parse(client, entry.subtitle);

        Elements episodes = doc.select(".episodes > .ep a");

        for(Element el : episodes) {
            try {
                Episode mdEpisode = AnimeJoyParser.parseEpisode(entry, el);
                list.add(mdEpisode);
            } catch (Exception e) {
            }
        }

        return list;
    }

    @Override
    public List<Link> getLinks(Episode episode) throws Exception {
        List<Link> list = new ArrayList<>();
        Document doc = DocumentParser.parse(client, episode.subtitle);
        Elements videos = doc.select("video");

        // An episode page without any video element is reported as an error rather than as an
        // empty list.
        if (videos.isEmpty()) {
            throw new Exception();
        }

        for(Element el : videos) {
            // The index is the number of links already added, so the labels stay consecutive even
            // when an earlier video fails to parse.
            int index = list.size();
            try {
                Link mdLink = AnimeJoyParser.parseLink(episode, el, index);
                list.add(mdLink);
            } catch (Exception e) {
            }
        }

        return list;
    }
}

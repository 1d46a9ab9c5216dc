/*
 * Picks the resolver class for a video URL by asking each listed class, through reflection,
 * whether it takes the URL. find walks the fixed list in order and returns the first match, so the
 * list order decides which resolver wins when several accept a URL. forUrl then builds a fresh
 * instance of that class.
 */
package com.telratro.vihosts;

import com.telratro.vihosts.base.HostResolver;

import java.util.Arrays;
import java.util.List;

/**
 * Every host resolver of the library. Each declares a static isValid(String) that tells whether it
 * takes a URL.
 */
public class HostResolvers {

    /**
     * Order matters, since find stops at the first class whose isValid returns true. A class added
     * here must declare a static isValid(String) itself, because getDeclaredMethod does not look
     * in superclasses.
     */
    private static final List<Class<? extends HostResolver>> RESOLVERS = Arrays.asList(
            AllMyVideosHost.class,
            AmazonCloudDriveResolver.class,
            BestreamsHost.class,
            CloudyVideos.class,
            DaClips.class,
            Dailymotion.class,
            Dinostream.class,
            DirectStream.class,
            Divxhosting.class,
            MiPlayerHost.class,
            MicastHost.class,
            MightyUploadHost.class,
            MiloyskiHost.class,
            MipsHost.class,
            MobvuxHost.class,
            MoeVideoHost.class,
            MoeVideosHost.class,
            MooshareHost.class,
            MovShareHost.class,
            MovdivxHost.class,
            MovpodHost.class,
            ServerHdResolver.class,
            ShidurliveResolver.class,
            SockShareResolver.class,
            StagevuResolver.class,
            Stream2kResolver.class,
            Stream4uResolver.class,
            StreamCloudResolver.class,
            StreamUkResolver.class,
            StreamifyResolver.class,
            StreaminResolver.class,
            StreamingFreeTvResolver.class,
            StreamliveResolver.class,
            StreamupResolver.class,
            TheFileResolver.class,
            TheVideoResolver.class,
            TomwansResolver.class,
            TuTeleHdResolver.class,
            TumiResolver.class,
            TvntubeResolver.class,
            TwoGbHostingResolver.class,
            UcasterResolver.class,
            UkcastResolver.class,
            UkcastTvResolver.class,
            UncappedDownloadsResolver.class,
            UploadcResolver.class,
            UptostreamResolver.class,
            VaughnLiveHost.class,
            VeemiHost.class,
            VeetleHost.class,
            VerCosasGratisHost.class,
            VerDirectoTvHost.class,
            VidBullHost.class,
            VidBuxHost.class,
            VidupHost.class,
            VkVideoHost.class
    );

    /**
     * The first resolver class whose isValid accepts the URL; throws when none does.
     */
    static Class<? extends HostResolver> find(String url) throws Exception {
        for (Class<? extends HostResolver> resolver : RESOLVERS) {
            // invoke(null, url) works only because isValid is static; a class without that method
            // makes getDeclaredMethod throw NoSuchMethodException, which leaves find unchanged.
            if ((Boolean) resolver.getDeclaredMethod("isValid", String.class).invoke(null, url)) {
                return resolver;
            }
        }
        // Reached when no class matches, so callers get an exception and never null.
        throw new Exception("No resolver for " + url);
    }

    /**
     * A new resolver for the URL's host; throws when no resolver takes it.
     */
    public static HostResolver forUrl(String url) throws Exception {
        // Each call creates a separate resolver through the class's no-argument constructor, so no
        // instance is shared between URLs.
        return find(url).newInstance();
    }
}

package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer (not served by any registry): a player that takes options by category
 * (1 is the format category).
 */
public interface IOption {
    void setOption(int category, String name, String value);
}

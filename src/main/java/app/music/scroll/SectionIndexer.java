package app.music.scroll;

/**
 * Gives the fast-scroll label for an adapter position.
 */
public interface SectionIndexer {
    String getSectionName(int position);
}

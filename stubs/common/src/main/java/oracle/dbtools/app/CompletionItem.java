package oracle.dbtools.app;

/** Stand-in for the host console's completion entry: one text offered to the user. */
public class CompletionItem {
    private final String text;

    public CompletionItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

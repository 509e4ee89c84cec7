package oracle.dbtools.raptor.newscriptrunner.util.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.dbtools.app.CompletionItem;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;

/**
 * Stand-in for the host console's command parser. A statement is split into words (quotes keep
 * spaces); the first word is the base type, the next words pick subtypes by name or abbreviation,
 * ignoring case, and the rest are options of the deepest type.
 */
public final class Parser {
    private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"?|'([^']*)'?|(\\S+)");

    private final Type base;

    /** The environment holds the session's properties; the stand-in's parse does not read them. */
    public Parser(Type base, Map<String, Object> environment) {
        this.base = base;
    }

    public boolean isCommand(String statement) {
        List<String> words = words(statement);
        return !words.isEmpty() && base.matches(words.get(0));
    }

    /** Parses the statement; each fault goes to the error callback and gives an empty result. */
    public Optional<ParsedCommand> parse(String statement, Consumer<String> errors) {
        List<String> words = words(statement);
        List<Type> path = path(words);
        Type type = path.get(path.size() - 1);
        Map<Id, Object> values = new HashMap<>();
        try {
            for (int i = path.size(); i < words.size(); i++) {
                Option<?> option = type.option(words.get(i));
                if (option == null) {
                    throw new IllegalArgumentException("Unknown option " + words.get(i) + " for " + type.id.getName());
                }
                if (option.flag) {
                    values.put(option.id, Boolean.TRUE);
                } else if (++i < words.size()) {
                    values.put(option.id, option.transform(words.get(i)));
                } else {
                    throw new IllegalArgumentException("Option -" + option.id.getName() + " needs a value");
                }
            }
            for (Option<?> option : type.options) {
                if (option.required && !values.containsKey(option.id)) {
                    throw new IllegalArgumentException("Missing required option -" + option.id.getName());
                }
                if (option.defaultValue != null) {
                    values.putIfAbsent(option.id, option.defaultValue);
                }
            }
        } catch (IllegalArgumentException e) {
            errors.accept(e.getMessage());
            return Optional.empty();
        }
        return Optional.of(new ParsedCommand(type, values));
    }

    /**
     * Completes the value of the option that ends the line, through that option's completer, with
     * the options typed before it.
     */
    public List<CompletionItem> complete(String line, ScriptRunnerContext ctx) {
        List<String> words = words(line);
        String prefix = line.isBlank() || Character.isWhitespace(line.charAt(line.length() - 1)) ? ""
                : words.remove(words.size() - 1);
        List<Type> path = path(words);
        Type type = path.get(path.size() - 1);
        Map<String, Object> typed = new HashMap<>();
        for (int i = path.size(); i < words.size(); i++) {
            Option<?> option = type.option(words.get(i));
            if (option == null || option.flag) {
                continue;
            }
            if (++i == words.size()) {
                return option.completer == null ? List.of() : option.completer.complete(prefix, ctx, typed);
            }
            try {
                typed.put(option.id.getName(), option.transform(words.get(i)));
            } catch (IllegalArgumentException e) {
                typed.put(option.id.getName(), words.get(i));
            }
        }
        return List.of();
    }

    /** The base type and the subtypes that the words name, in order. */
    private List<Type> path(List<String> words) {
        List<Type> path = new ArrayList<>(List.of(base));
        while (path.size() < words.size()) {
            Type subtype = path.get(path.size() - 1).subtype(words.get(path.size()));
            if (subtype == null) {
                break;
            }
            path.add(subtype);
        }
        return path;
    }

    private static List<String> words(String statement) {
        List<String> words = new ArrayList<>();
        Matcher matcher = WORD.matcher(statement);
        while (matcher.find()) {
            words.add(matcher.group(1) != null ? matcher.group(1)
                    : matcher.group(2) != null ? matcher.group(2) : matcher.group(3));
        }
        return words;
    }
}

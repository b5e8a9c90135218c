package com.lorsator.polycraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Pattern;

/**
 * The pack rules.
 *
 * <ul>
 * <li>{@code priority}: recipe ids preferred in a conflict, in order.</li>
 * <li>{@code exclude}: recipe ids marked as excluded.</li>
 * <li>{@code groups}: a default recipe id per key, looked up by group key or by option id.</li>
 * </ul>
 */
public record Rules(
        List<String> priority,
        Set<String> exclude,
        Map<String, String> groupDefaults
) {
    public static final Rules EMPTY = new Rules(List.of(), Set.of(), Map.of());

    /**
     * Ids are namespace:path in lowercase letters, digits, "_", "." and "-". Only the path may
     * also contain "/".
     */
    private static final Pattern ID = Pattern.compile("[a-z0-9_.-]+:[a-z0-9_./-]+");

    /**
     * Parses a rules JSON document.
     *
     * <p>
     * Never throws: a document that is not a JSON object, or an entry of the wrong kind, is
     * reported through {@code warn} and skipped.
     * </p>
     */
    public static Rules parse(String json, Consumer<String> warn) {
        JsonObject root;
        try {
            JsonElement parsed = JsonParser.parseString(json);
            if (!parsed.isJsonObject()) {
                warn.accept("rules must be a JSON object; ignoring the file");
                return EMPTY;
            }

            root = parsed.getAsJsonObject();
        } catch (JsonParseException e) {
            warn.accept("rules are not valid JSON (" + e.getMessage() + "); ignoring the file");
            return EMPTY;
        }

        List<String> priority = new ArrayList<>();
        Set<String> exclude = new LinkedHashSet<>();
        Map<String, String> groups = new LinkedHashMap<>();

        // Each top-level key is handled on its own, so one bad section does not discard the
        // others.
        for (String key : root.keySet()) {
            JsonElement value = root.get(key);
            switch (key) {
                // priority may keep a repeated id. packOrder's contains checks ignore the repeat
                // later.
                case "priority" -> readIds(value, "priority", warn, priority::add);
                case "exclude" -> readIds(value, "exclude", warn, exclude::add);
                case "groups" -> readGroups(value, warn, groups);
                default -> warn.accept("unknown rules key '" + key + "'; ignoring it");
            }
        }

        // The results are immutable. Set.copyOf and Map.copyOf do not keep file order; the
        // priority list does.
        return new Rules(List.copyOf(priority), Set.copyOf(exclude), Map.copyOf(groups));
    }

    /** Combines with other rules: this one's priorities rank first and its group defaults win on clash. */
    public Rules merge(Rules other) {
        // An id present in both lists keeps this side's position.
        List<String> mergedPriority = new ArrayList<>(priority);
        for (String id : other.priority) {
            if (!mergedPriority.contains(id)) {
                mergedPriority.add(id);
            }
        }

        Set<String> mergedExclude = new LinkedHashSet<>(exclude);
        mergedExclude.addAll(other.exclude);

        // Copying other first and then putting this side's entries lets this side win any key both
        // define.
        Map<String, String> mergedGroups = new LinkedHashMap<>(other.groupDefaults);
        mergedGroups.putAll(groupDefaults);

        return new Rules(List.copyOf(mergedPriority), Set.copyOf(mergedExclude), Map.copyOf(mergedGroups));
    }

    public boolean isExcluded(String recipeId) {
        return exclude.contains(recipeId);
    }

    /**
     * The preference order for a group: its group default, then the defaults keyed by any of its
     * option ids, then the global priority list, without duplicates.
     */
    public List<String> packOrder(String groupKey, List<String> optionIds) {
        List<String> order = new ArrayList<>();

        // Example: groups {g: a:x, a:y: a:z}, options [a:y] and priority [a:w, a:x] give [a:x,
        // a:z, a:w].
        String forGroup = groupDefaults.get(groupKey);
        if (forGroup != null) {
            order.add(forGroup);
        }

        for (String optionId : optionIds) {
            String forRecipe = groupDefaults.get(optionId);
            // Each default is added once, in option order.
            if (forRecipe != null && !order.contains(forRecipe)) {
                order.add(forRecipe);
            }
        }

        for (String id : priority) {
            if (!order.contains(id)) {
                order.add(id);
            }
        }

        return order;
    }

    private static void readIds(JsonElement value, String name, Consumer<String> warn, Consumer<String> sink) {
        // A non-array value drops the whole section with one warning. Bad entries inside an array
        // are skipped one by one.
        if (!value.isJsonArray()) {
            warn.accept("'" + name + "' must be a list of recipe ids; ignoring it");
            return;
        }

        for (JsonElement entry : value.getAsJsonArray()) {
            if (
                    !entry.isJsonPrimitive() || !entry.getAsJsonPrimitive().isString() || !ID.matcher(entry.getAsString()).matches()
            ) {
                warn.accept("'" + name + "' has an entry that is not a recipe id: " + entry + "; skipping it");
                continue;
            }

            sink.accept(entry.getAsString());
        }
    }

    private static void readGroups(JsonElement value, Consumer<String> warn, Map<String, String> sink) {
        if (!value.isJsonObject()) {
            warn.accept("'groups' must be an object; ignoring it");
            return;
        }

        for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
            JsonElement settings = entry.getValue();
            // A group value that is not an object, or lacks a string "default" matching the id
            // pattern, is skipped with a warning.
            JsonElement def = settings.isJsonObject() ? settings.getAsJsonObject().get("default") : null;

            if (
                    def == null || !def.isJsonPrimitive() || !def.getAsJsonPrimitive().isString() || !ID.matcher(def.getAsString()).matches()
            ) {
                warn.accept("group '" + entry.getKey() + "' needs a \"default\" recipe id; skipping it");
                continue;
            }

            // Group keys are taken as written; only the default is checked against the id pattern.
            sink.put(entry.getKey(), def.getAsString());
        }
    }
}

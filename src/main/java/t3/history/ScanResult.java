package t3.history;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.math3.util.Pair;
import org.bson.Document;

import t3.history.query.ScanMode;
import t3.history.storage.service.ScanException;

/**
 * The history entries of one action and, for a restore scan, the live documents they changed.
 * prepare pairs them: a preview pairs each before image with its after image; a restore pairs
 * what restoring writes (the before image, or for an Update the live document with the changed
 * fields put back) with the live document.
 */
public class ScanResult {
    private final ScanMode mode;
    private final boolean preview;
    private final List<Document> entries = new ArrayList<>();
    private final List<Document> live = new ArrayList<>();
    private final List<Integer> conflicts = new ArrayList<>();
    private List<Pair<Document, Document>> documents;
    private List<List<String>> differences;

    public ScanResult(ScanMode mode, boolean preview) {
        this.mode = mode;
        this.preview = preview;
    }

    /**
     * In a restore scan, a live document (null when there is none) that no longer equals the
     * entry's after image is a conflict.
     */
    public void add(Document entry, Document liveDocument) {
        if (!preview && !Objects.equals(liveDocument, entry.get("after")))
            conflicts.add(entries.size());
        entries.add(entry);
        live.add(liveDocument);
    }

    /**
     * Indexes into getDocuments of the documents changed since the action.
     */
    public List<Integer> getConflicts() {
        return conflicts;
    }

    public void prepare() throws ScanException {
        documents = new ArrayList<>();
        differences = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            Document before = entries.get(i).get("before", Document.class);
            Document after = entries.get(i).get("after", Document.class);
            if ((mode != ScanMode.Insert && before == null) || (mode != ScanMode.Delete && after == null))
                throw new ScanException("History entry " + entries.get(i).get("_id") + " lacks an image that a " + mode + " records");
            Document left = preview || mode != ScanMode.Update ? before : putBack(before, after, live.get(i));
            Document right = preview ? after : live.get(i);
            documents.add(new Pair<>(left, right));
            differences.add(differences(left, right));
        }
    }

    /**
     * The live document (the before image when it is gone) with the top-level fields the update
     * changed set back to their before values.
     */
    private static Document putBack(Document before, Document after, Document live) {
        Document document = new Document(live == null ? before : live);
        for (String path : differences(before, after)) {
            String field = path.split("\\.")[0];
            if (before.containsKey(field))
                document.put(field, before.get(field));
            else
                document.remove(field);
        }
        return document;
    }

    /**
     * Paths of the fields that differ; a missing document counts as empty.
     */
    static List<String> differences(Document left, Document right) {
        Set<String> paths = new LinkedHashSet<>();
        addDifferences("", left == null ? new Document() : left, right == null ? new Document() : right, paths);
        return new ArrayList<>(paths);
    }

    private static void addDifferences(String prefix, Document left, Document right, Set<String> paths) {
        Set<String> fields = new LinkedHashSet<>(left.keySet());
        fields.addAll(right.keySet());
        for (String field : fields) {
            Object a = left.get(field);
            Object b = right.get(field);
            if (a instanceof Document && b instanceof Document)
                addDifferences(prefix + field + ".", (Document) a, (Document) b, paths);
            else if (!Objects.equals(a, b) || left.containsKey(field) != right.containsKey(field))
                paths.add(prefix + field);
        }
    }

    /**
     * Built by prepare: (before, after) or (restored, live); null where no document exists.
     */
    public List<Pair<Document, Document>> getDocuments() {
        return documents;
    }

    /**
     * Per pair of getDocuments, the paths of the fields that differ.
     */
    public List<List<String>> getDifferences() {
        return differences;
    }
}

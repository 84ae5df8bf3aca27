/*
 * Walks a RowCursor and turns each row into a Document, using a fresh RowConverter over the table
 * definition and column list. It can be used as an Iterator, as a sequential Stream or as an
 * AutoCloseable, and closing the stream closes the cursor. Rows the converter skips come back as
 * null and invalid rows as empty Documents, so consumers get one element for each cursor row and
 * must allow for null.
 */
package t3.sqlnosql;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.pmw.tinylog.Logger;

import t3.sqlnosql.driver.RowCursor;
import t3.sqlnosql.driver.TimestampExtractor;
import t3.utils.document.Document;
import t3.utils.export.errors.ConversionFailedException;
import t3.utils.export.errors.InvalidRowException;
import t3.utils.export.errors.RowSkippedException;

public class DocumentIterator implements AutoCloseable, Iterator<Document> {

    private final RowCursor cursor;
    private final TableDefinition table;
    private final List columns;
    private final TimestampExtractor extractor;

    public DocumentIterator(TimestampExtractor extractor, RowCursor cursor, TableDefinition table, List columns) {
        this.extractor = extractor;
        this.cursor = Objects.requireNonNull(cursor);
        this.table = Objects.requireNonNull(table);
        // Copying the column list means later changes to the caller's list don't affect
        // conversion.
        this.columns = new ArrayList<>(Objects.requireNonNull(columns));
    }

    public long getEstimatedSize() {
        return -2L;
    }

    @Override
    public boolean hasNext() {
        return cursor.hasNext();
    }

    /**
     * A conversion failure is wrapped in an unchecked RuntimeException, since Iterator.next cannot
     * throw checked exceptions.
     */
    public Document nextDocument() {
        try {
            return new RowConverter(extractor).convert(cursor.nextRow(), table, columns);
        } catch (RowSkippedException e) {
            Logger.debug(e);
            return null;
        } catch (InvalidRowException e) {
            Logger.debug(e);
            return new Document();
        } catch (ConversionFailedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        cursor.close();
    }

    @SuppressWarnings("unchecked")
    public Stream stream() {
        int characteristics = Spliterator.ORDERED | Spliterator.IMMUTABLE;
        // The stream is ordered and not parallel; a failure inside close is logged instead of
        // being rethrown from the stream's close.
        return StreamSupport.stream(Spliterators.spliteratorUnknownSize(this, characteristics), false)
                .onClose(() -> {
                    try {
                        close();
                    } catch (Exception e) {
                        Logger.warn(e);
                    }
                });
    }

    @Override public Document next() {
        return nextDocument();
    }
}

package t3.stubs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bson.BsonArray;
import org.bson.BsonDocument;
import org.bson.BsonValue;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Stand-in for a MongoDB server: mongo-java-server with its in-memory backend on 127.0.0.1.
 * Arguments: the port, then JSON files named "database.collection.json", each an array of
 * extended-JSON documents that is loaded into that collection.
 */
public final class MongoStandIn {
    private MongoStandIn() {
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        MongoServer server = start(Integer.parseInt(args[0]), List.of(args).subList(1, args.length));
        System.out.println("MongoDB stand-in listening on " + server.getConnectionString());
        Thread.currentThread().join();
    }

    /**
     * Port 0 takes a free port; getLocalAddress gives it.
     */
    public static MongoServer start(int port, List<String> files) throws IOException {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("127.0.0.1", port);
        try (MongoClient client = MongoClients.create(server.getConnectionString())) {
            for (String file : files) {
                String name = Path.of(file).getFileName().toString().replaceFirst("\\.json$", "");
                List<BsonDocument> documents = new ArrayList<>();
                for (BsonValue value : BsonArray.parse(Files.readString(Path.of(file))))
                    documents.add(value.asDocument());
                client.getDatabase(name.substring(0, name.indexOf('.')))
                        .getCollection(name.substring(name.indexOf('.') + 1), BsonDocument.class).insertMany(documents);
            }
        }
        return server;
    }
}

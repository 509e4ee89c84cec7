package oracle.dbtools.rag.ingest;

import dev.langchain4j.data.document.loader.FileSystemDocumentLoader;
import dev.langchain4j.data.document.parser.apache.tika.ApacheTikaDocumentParser;
import dev.langchain4j.data.document.splitter.DocumentSplitters;
import dev.langchain4j.data.segment.TextSegment;
import dev.langchain4j.model.embedding.EmbeddingModel;
import dev.langchain4j.store.embedding.EmbeddingStore;
import dev.langchain4j.store.embedding.EmbeddingStoreIngestor;

import java.nio.file.Path;

/** Turns document files into stored embeddings. */
public class DocumentIngestor {
    private final EmbeddingStoreIngestor ingestor;

    public DocumentIngestor(EmbeddingModel embeddingModel, EmbeddingStore<TextSegment> embeddingStore) {
        ingestor = EmbeddingStoreIngestor.builder()
                .documentSplitter(DocumentSplitters.recursive(800, 80))
                .embeddingModel(embeddingModel)
                .embeddingStore(embeddingStore)
                .build();
    }

    /** Parses the file with Apache Tika, splits it, embeds the pieces and stores them; each keeps the file name. */
    public void embedDocument(Path path) {
        ingestor.ingest(FileSystemDocumentLoader.loadDocument(path, new ApacheTikaDocumentParser()));
    }
}

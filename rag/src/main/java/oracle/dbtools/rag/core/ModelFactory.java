/*
 * Builds the langchain4j embedding and chat models that the saved configuration describes. A local
 * embedding config loads an ONNX model with its tokenizer and pooling mode. A cloud config becomes
 * a small adapter that signs in once, then on each call opens a generative AI inference client,
 * sends one request and closes the client. Cloud service errors pass through
 * OciAuthUtils.mapBmcException so that they name the operation and the compartment. servingMode
 * and text are shared helpers for picking the serving mode and for flattening chat messages into
 * one prompt.
 */
package oracle.dbtools.rag.core;

import com.oracle.bmc.auth.AuthenticationDetailsProvider;
import com.oracle.bmc.generativeaiinference.GenerativeAiInferenceClient;
import com.oracle.bmc.generativeaiinference.model.BaseChatRequest;
import com.oracle.bmc.generativeaiinference.model.BaseChatResponse;
import com.oracle.bmc.generativeaiinference.model.ChatDetails;
import com.oracle.bmc.generativeaiinference.model.CohereChatRequest;
import com.oracle.bmc.generativeaiinference.model.CohereChatResponse;
import com.oracle.bmc.generativeaiinference.model.EmbedTextDetails;
import com.oracle.bmc.generativeaiinference.model.GenericChatRequest;
import com.oracle.bmc.generativeaiinference.model.GenericChatResponse;
import com.oracle.bmc.generativeaiinference.model.Message;
import com.oracle.bmc.generativeaiinference.model.ServingMode;
import com.oracle.bmc.model.BmcException;

import dev.langchain4j.data.embedding.Embedding;
import dev.langchain4j.data.message.AiMessage;
import dev.langchain4j.data.message.ChatMessage;
import dev.langchain4j.data.message.SystemMessage;
import dev.langchain4j.data.message.UserMessage;
import dev.langchain4j.data.segment.TextSegment;
import dev.langchain4j.model.chat.ChatModel;
import dev.langchain4j.model.chat.request.ChatRequest;
import dev.langchain4j.model.chat.response.ChatResponse;
import dev.langchain4j.model.embedding.EmbeddingModel;
import dev.langchain4j.model.embedding.onnx.OnnxEmbeddingModel;
import dev.langchain4j.model.embedding.onnx.PoolingMode;
import dev.langchain4j.model.output.Response;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import oracle.dbtools.rag.core.config.ChatModelConfig;
import oracle.dbtools.rag.core.config.EmbeddingLocalModelConfig;
import oracle.dbtools.rag.core.config.EmbeddingModelConfig;
import oracle.dbtools.rag.core.config.EmbeddingOciModelConfig;
import oracle.dbtools.rag.enums.ChatModelFamily;
import oracle.dbtools.rag.utils.OciAuthUtils;

/** Creates the configured models: a local ONNX model or models of the cloud's generative AI service. */
public final class ModelFactory {
    private ModelFactory() {
    }

    /**
     * The embedding model of the configuration. Progress goes to verbose; a local model that can't
     * be loaded is reported to error before its exception is thrown on.
     */
    public static EmbeddingModel createEmbeddingModelInstance(EmbeddingModelConfig config, Consumer<String> verbose,
            Consumer<String> error) {
        if (config instanceof EmbeddingLocalModelConfig local) {
            verbose.accept("Loading the local embedding model " + local.getModelPath());
            try {
                // PoolingMode.valueOf needs the exact constant name: "MEAN" gives
                // PoolingMode.MEAN, while "mean" or a null mode throws and lands in the catch
                // below.
                return new OnnxEmbeddingModel(local.getModelPath(), local.getTokenizerPath(),
                        PoolingMode.valueOf(local.getPoolingMode()));
            } catch (RuntimeException e) {
                error.accept("Cannot load the local embedding model " + local.getModelPath() + " with the tokenizer "
                        + local.getTokenizerPath() + " and the pooling mode " + local.getPoolingMode());
                // The error consumer only gets a message; the original exception still reaches the
                // caller.
                throw e;
            }
        }
        if (config instanceof EmbeddingOciModelConfig oci) {
            verbose.accept("Using the OCI embedding model " + oci.getModelName());
            // The sign-in is built once here and reused by every embedding call of the returned
            // model.
            AuthenticationDetailsProvider auth = OciAuthUtils.authenticationProvider(
                    oci.getAuthMode() == EmbeddingOciModelConfig.AuthMode.INSTANCE_PRINCIPAL, oci.getConfigPath(),
                    oci.getProfileName());
            ServingMode mode = servingMode(oci.getServingType(), oci.getModelName());
            // The lambda is the model's embedAll, so each call embeds the whole list of segments
            // in one embedText request.
            return segments -> {
                // A new client is opened per call and closed when the call ends, so the model
                // holds no open client between calls.
                try (GenerativeAiInferenceClient client = GenerativeAiInferenceClient.builder().build(auth)) {
                    EmbedTextDetails call = EmbedTextDetails.builder().servingMode(mode).compartmentId(oci.getCompartmentId())
                            .inputs(segments.stream().map(TextSegment::text).toList()).build();
                    return Response.from(client.embedText(call).getEmbeddings().stream().map(Embedding::from).toList());
                } catch (BmcException e) {
                    throw OciAuthUtils.mapBmcException(e, oci.getCompartmentId(), "Embedding text");
                }
            };
        }
        // Reached for a config of neither subclass, including null, in which case the message ends
        // in "null".
        throw new IllegalArgumentException("Unsupported embedding model provider "
                + (config == null ? null : config.getModelProvider()));
    }

    /** A chat model over the generative AI service, in the request shape of its family; null without a config. */
    public static ChatModel createOciChatModelInstance(ChatModelConfig config) {
        // No chat model is configured, so callers get null rather than an exception.
        if (config == null) {
            return null;
        }
        AuthenticationDetailsProvider auth = OciAuthUtils.authenticationProvider(
                config.getAuthMode() == ChatModelConfig.AuthMode.INSTANCE_PRINCIPAL, config.getConfigPath(),
                config.getProfileName());
        ServingMode mode = servingMode(config.getServingType(), config.getModelName());
        return new ChatModel() {
            @Override
            public ChatResponse doChat(ChatRequest request) {
                // All messages are joined with newlines into one prompt, whatever their role. For
                // example, a system text "Be brief" and a user text "List tables" become "Be
                // brief\nList tables", sent as a single user turn.
                String prompt = request.messages().stream().map(ModelFactory::text).collect(Collectors.joining("\n"));
                // Cohere models take one message string; every other family takes a message list,
                // which here holds one USER message.
                BaseChatRequest chat = config.getChatModelFamily() == ChatModelFamily.COHERE
                        ? CohereChatRequest.builder().message(prompt).build()
                        : GenericChatRequest.builder().messages(List.of(new Message("USER", prompt))).build();
                try (GenerativeAiInferenceClient client = GenerativeAiInferenceClient.builder().build(auth)) {
                    BaseChatResponse response = client.chat(ChatDetails.builder().compartmentId(config.getCompartmentId())
                            .servingMode(mode).chatRequest(chat).build());
                    // The reply text comes straight from a Cohere response, and otherwise from the
                    // first choice of the generic response.
                    String text = response instanceof CohereChatResponse cohere ? cohere.getText()
                            : ((GenericChatResponse) response).getChoices().get(0).getContent();
                    return ChatResponse.builder().aiMessage(AiMessage.from(text)).build();
                } catch (BmcException e) {
                    throw OciAuthUtils.mapBmcException(e, config.getCompartmentId(), "Chat");
                }
            }
        };
    }

    private static ServingMode servingMode(String servingType, String modelName) {
        // Only "DEDICATED", in any letter case, picks dedicated serving. "ON-DEMAND", any other
        // value and null all give on-demand serving of the model name.
        return "DEDICATED".equalsIgnoreCase(servingType) ? ServingMode.dedicated(modelName) : ServingMode.onDemand(modelName);
    }

    private static String text(ChatMessage message) {
        if (message instanceof UserMessage user) {
            return user.singleText();
        }
        // Only user, system and AI messages are read; any other kind fails the cast with a
        // ClassCastException.
        return message instanceof SystemMessage system ? system.text() : ((AiMessage) message).text();
    }
}

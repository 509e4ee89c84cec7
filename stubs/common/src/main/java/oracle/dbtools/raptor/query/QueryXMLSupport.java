package oracle.dbtools.raptor.query;

import java.io.InputStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.dbtools.common.utils.MetaResource;

/**
 * Stand-in for the host console's query files: reads {@code <queries><query id="..."><sql>...</sql>
 * </query></queries>} and hands out each query by id.
 */
public final class QueryXMLSupport {
    private final Map<String, Query> queries = new HashMap<>();

    private QueryXMLSupport() {
    }

    public static QueryXMLSupport getQueryXMLSupport(MetaResource resource) {
        QueryXMLSupport support = new QueryXMLSupport();
        try (InputStream in = resource.openStream()) {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName("query");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element query = (Element) nodes.item(i);
                String sql = query.getElementsByTagName("sql").item(0).getTextContent().strip();
                support.queries.put(query.getAttribute("id"), new Query(sql));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read queries: " + e.getMessage(), e);
        }
        return support;
    }

    /** The connection would choose among versions of a query; the stand-in holds one each. */
    public Query getQuery(String id, Connection conn) {
        Query query = queries.get(id);
        if (query == null) {
            throw new IllegalArgumentException("Unknown query " + id);
        }
        return query;
    }

    public static final class Query {
        private final String sql;

        Query(String sql) {
            this.sql = sql;
        }

        public String getSql() {
            return sql;
        }
    }
}

/**
 * Stand-in for the database's JDBC driver module. The database is H2 in Oracle mode; this module
 * holds h2-dictionary.sql, which the URL's INIT=RUNSCRIPT runs to add the dictionary views the
 * project reads and the VECTOR type.
 */
module com.oracle.database.jdbc {
}

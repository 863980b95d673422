/*
 * Keeps named JDBC connections and, for each connection, one StatementHolder per statement kind,
 * plus static helpers that test, open, commit and close connections and run updates. Connections
 * are looked up by name in connections. Statements are registered with releaseStatement or
 * putPreparedStatement and fetched with getStatement, which isEmptyResult, getColumnNames and
 * executeUpdate2 depend on. Replacing a holder closes the statements of the holder it displaces,
 * and disconnect closes statements before their connections. Log text and several SQL fragments
 * come from the strings table, which the static initializer fills once at class load.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ConnectionManager {
    /**
     * Set to true by the static initializer.
     */
    public static boolean initialized;
    /**
     * Set to true at class load; while true, commitConnection commits rather than passing the
     * connection to AppContext3.release, so closeConnection also commits.
     */
    public static boolean transactional;
    protected String host;
    protected String database;

    public String getHost() {
        return host;
    }
    public String getDatabase() {
        return database;
    }

    /**
     * Maps a connection key to the host string that openConnection puts in the JDBC URL;
     * disconnect treats a blank entry like a null key.
     */
    protected PropertyMap names = new PropertyMap();
    /**
     * Two-level registry: connection name, then statement kind, then the holder whose statements
     * are closed on replacement or disconnect.
     */
    protected Map<String, Map<StatementKind, StatementHolder<Statement>>> statements = new HashMap();
    @NonNull
    protected Map<String, Connection> connections = new HashMap<>();
    /**
     * Maps the same keys as names to the java.util.Properties handed to the driver by
     * openConnection.
     */
    protected PropertyMap connectionProperties = new PropertyMap();
    protected Project source;

    public static final int DEFAULT_LIMIT = 10000;

    public static final String PRODUCT;

    public static final String NAME;

    // Flow-control state, set during class initialization.
    private static int[] flowState;

    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        // The table is sized for 37 entries; count advances once per decoded segment.
        String[] decoded = new String[37];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Each segment's length is the character that follows the previous segment in data, and
        // this first length is given directly.
        char segmentLength = '6';
        setGuard(null);
        int position = -1;
        int key = 36;
        boolean lastPart = false;
        // Two passes run, each over its own data, segment length and key. lastPart switches the
        // loop to the second pass and then ends it.
        while (true) {
            if (position + 1 + segmentLength > data.length()) break;
            position++;
            String segment = data.substring(position, position + segmentLength);
            char[] chars = segment.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                // The XOR mask cycles through seven values by position within the segment,
                // combined with the pass key.
                switch (index % 7) {
                    case 0:
                        mask = 21;
                        break;
                    case 1:
                        mask = 44;
                        break;
                    case 2:
                        mask = 102;
                        break;
                    case 3:
                        mask = 8;
                        break;
                    case 4:
                        mask = 112;
                        break;
                    case 5:
                        mask = 22;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            // Interning lets equality checks such as the one in disconnect also match by
            // reference.
            decoded[count++] = new String(chars).intern();
            // After a segment, position points at the next length character. If data remains, that
            // character becomes the next segment length.
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            data = "";
            dataLength = ""
                    .length();
            segmentLength = '\f';
            position = -1;
            key = 82;
        }
        strings = decoded;
        PRODUCT = strings[31];
        NAME = strings[2];
        initialized = true;
        transactional = true;
    }

    public Project getSource() {
        return source;
    }

    public ConnectionManager(Project source, String host, String database) {
        this.host = host;
        this.database = database;
        this.source = source;
    }

    /**
     * Returns true when the first row's first column is 0 or when there is no row at all, and
     * false when that column is nonzero. Any exception, including a missing SIMPLE statement for
     * the host, is logged and yields false. tableName plays no part in the SQL.
     */
    public boolean isEmptyResult(String tableName,String whereClause){
        Statement stmt;
        ResultSet rs;
        boolean result = false;
        String sql;
        try{
            sql = strings[6] + whereClause;
            stmt = getStatement(getHost(), StatementType.SIMPLE);
            stmt.execute(sql);
            rs = stmt.getResultSet();
            if(rs.next()) {
                if(rs.getInt(1) == 0) {
                    result = true;
                } else {
                    result =  false;
                }
            } else {
                result = true;
            }
        } catch (Exception e){
            Log.logger.fatal(strings[1] + e.getMessage());
        }
        return result;
    }

    /**
     * Reads column labels from the prepared statement's metadata without executing the query. On
     * any failure it logs the message and SQL and returns the names gathered so far, usually none.
     */
    public List<String> getColumnNames(String sqlText) {
        Connection conn = getConnection(getHost());
        Statement stmt = getStatement(getHost(), StatementType.SIMPLE);
        List<String> listColName = new ArrayList<String>();
        ResultSetMetaData rsMetaData;
        String sql = strings[32] + sqlText;

        try {
            PreparedStatement ps = conn.prepareStatement(sql);
            rsMetaData = ps.getMetaData();
            int numberOfColumns = rsMetaData.getColumnCount();

            // JDBC metadata columns are numbered from 1, so the loop runs 1..count inclusive.
            for (int i = 1; i <= numberOfColumns; i++) {
                String columnName = rsMetaData.getColumnName(i);
                listColName.add(columnName);
            }
        } catch (Exception e) {
            Log.logger.fatal(strings[3] + e.getMessage());
            Log.logger.fatal(strings[4] + sql);
        }

        return listColName;
    }

    @Nullable2
    public boolean releaseStatement(String targetName, StatementType type) {
        return releaseStatementLogging(targetName, type, true);
    }

    @Nullable2
    public boolean releaseStatementLogging(String targetName, StatementType type, boolean logReplaced) {
        Connection connection = getConnection(targetName);
        if (connection == null) {
            return false;
        }
        try {
            if (connection.isClosed()) {
                return false;
            }
            StatementHolder<Statement> holder = statements.computeIfAbsent(targetName,k -> new HashMap<>())
                    .put(type, new StatementHolder<>(() -> {
                        try {
                            return connection.createStatement();
                        } catch (Exception e) {
                            Log.logger.fatal(strings[27], e.getMessage());
                            return null;
                        }
                    }));
            if (holder != null) {
                for (Statement cStatement : holder.getAll()) {
                    cStatement.close();
                }
                if (logReplaced) {
                    Log.logger.warn(strings[7], targetName, type);
                }
            }
            return true;
        } catch (Exception e) {
            Log.logger.fatal(strings[10], e.getMessage());
            return false;
        }
    }

    @Nullable2
    public Connection getConnection(String name){
        return connections.get(name);
    }

    @Nullable2
    public Statement getStatement(String name, StatementKind statementKind) {
        Map<StatementKind, StatementHolder<Statement>> cStatements = statements.get(name);
        if (cStatements == null) {
            return null;
        }
        StatementHolder<Statement> holder = cStatements.get(statementKind);
        if (holder == null) {
            return null;
        }
        return holder.get();
    }

    /**
     * Like releaseStatementLogging, but the supplier prepares the given SQL and the connection is
     * not checked for being closed. It returns false only when no connection is registered.
     * Failing to close the displaced holder's statements is logged, and the result is still true.
     */
    public boolean putPreparedStatement(String stringConnection,StatementKind statementKind,final String sql) {
        Connection connection = getConnection(stringConnection);
        if (connection == null) {
            return false;
        }
        Map<StatementKind, StatementHolder<Statement>> cStatements = statements.computeIfAbsent(stringConnection,k -> new HashMap<>());
        StatementHolder<Statement> holder = cStatements.put(statementKind,new StatementHolder<Statement>(() -> {
            try {
                return connection.prepareStatement(sql);
            } catch (Exception e) {
                Log.logger.fatal(strings[17],e.getMessage());
                return null;
            }
        }));
        try {
            if (holder != null) {
                Log.logger.warn(strings[8],stringConnection,statementKind);
                for (Statement statement : holder.getAll()) {
                    statement.close();
                }
            }
        }
        catch (SQLException e) {
            Log.logger.error(strings[24], e.getMessage());
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Each connection goes through closeConnection, which commits or releases it and does not call
     * close. The map keeps its entries.
     */
    public void closeAllConnections(){
        for(Connection connection :connections.values()){
            closeConnection(connection);
        }
    }

    public static boolean closeConnection(Connection connection) {
        return commitConnection(connection,false);
    }

    /**
     * Returns false for a null connection, for a closed one, or when isClosed or commit throws.
     * With forceCommit or transactional set it commits and returns without releasing. Otherwise it
     * calls AppContext3.release and returns true.
     */
    public static boolean commitConnection(Connection connection,boolean forceCommit){
        if (connection == null) {
            return false;
        }
        boolean disposed;
        try{
            disposed = connection.isClosed();
        }catch(Exception e){
            Log.logger.error(strings[14]+ Log.describe(e));
            return false;
        }
        if (disposed) {
            Log.logger.error(strings[0]);
            return false;
        }
        if (forceCommit || transactional) {
            try {
                connection.commit();
                return true;
            } catch (Exception e) {
                Log.logger.error(strings[23]+Log.describe(e));
                return false;
            }
        }
        AppContext3.release(connection);
        return true;
    }

    /**
     * All work is gated on strings[21] equalling strings[31]; otherwise it returns true untouched.
     */
    public boolean disconnect(String stringConnection){
        boolean result = true;
        if(strings[21].equals(strings[31])){
            try{
                // A null key, or a key whose names entry is blank, closes every registered
                // statement and every connection and empties connections.
                if(stringConnection==null
                        ||StringUtil.isBlank((String)names.get(stringConnection))) {
                    for(Map<StatementKind, StatementHolder<Statement>> statement:statements.values()){
                        for (StatementHolder<Statement> holder : statement.values()){
                            try {
                                if (holder == null) {
                                    continue;
                                }
                                for (Statement cStatement : holder.getAll()) {
                                    if (cStatement != null) {
                                        cStatement.close();
                                    }
                                }
                            } catch (SQLException e) {
                                Log.logger.debug(Log.describe(e));
                            }
                        }
                    }
                    for (Connection c : connections.values()) {
                        closeQuietly(c);
                    }
                    connections.clear();
                    return result;
                }
                // For a named key, only that key's statements and connection are closed, and the
                // connection entry is removed.
                for (StatementHolder<Statement> holder : statements.get(stringConnection).values()) {
                    for (Statement stm : holder.getAll()) {
                        if(stm==null)continue;
                        stm.close();
                    }
                }
                Connection connection=getConnection(stringConnection);
                if(connection!=null) {
                    closeQuietly(connection);
                    connections.remove(stringConnection);
                }
                return result;
            }catch (SQLException e){
                String target=((database!=null)?database:"")+ strings[33]+((host!=null)?host : "");
                // An SQLException with error code 50000 and SQL state strings[11] is logged at
                // debug and still reports success. Any other SQLException sets the result to
                // false. Other exceptions are logged and leave it true.
                if((e.getErrorCode()==50000&&strings[11].equals(e.getSQLState()))){
                    Log.logger.debug(strings[29]+target);
                    Log.logger.debug(strings[19]);
                    return result;
                }
                Log.logger.fatal(strings[30]+target);
                Log.logger.fatal(strings[15]+Log.describe(e));
                result=false;
            }catch(Exception e){
                Log.logger.error(Log.describe(e));
            }
        }
        return result;
    }

    /**
     * Attempts close and then reports isClosed. It returns false if isClosed itself throws, even
     * after a successful close.
     */
    public static boolean closeQuietly(@NonNull Connection connection) {
        boolean result = false;
        try {
            connection.close();
        } catch (Exception e) {
            Log.logger.fatal(strings[20], e.getMessage());
        }
        try {
            result = connection.isClosed();
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
        }
        return result;
    }

    /**
     * Builds the URL from strings[12] and the host stored under the key, with that key's
     * properties. The new connection is returned without being stored in connections.
     */
    public Connection openConnection(String key,boolean autoCommit){
        String host = (String) this.names.get(key);
        Properties properties = (Properties) this.connectionProperties.get(key);
        return connect(strings[12],host,properties,autoCommit);
    }

    /**
     * Runs testConnection first. If the probe fails, strings[26] is appended to the URL before the
     * real attempt. The outer do-while(false) body runs once. On failure it returns null after
     * logging each exception in the SQLException chain.
     */
    public static Connection connect(String scheme,String database,Properties properties,boolean autoCommit){
        boolean databaseExists=testConnection(scheme,database,properties);
        String url=scheme+database;
        if(!databaseExists) url+=strings[26];
        Connection connection=null;
        do{
            try {
                connection = openDriverConnection(url, properties);
                connection.setAutoCommit(autoCommit);
            }catch (SQLException e){
                SQLException e2=e;
                do{
                    if(e2==null){
                        logSqlException(e2);
                        break;
                    }
                    Log.logger.fatal(strings[18]+e2.getMessage());
                    e2=e2.getNextException();
                }while (true);
            }catch(Exception e){
                Log.logger.error(Log.describe(e));
            }
        }while (false);
        return connection;
    }

    private static Connection openDriverConnection(String url,Properties properties) throws SQLException{
        return DriverManager.getConnection(url,properties);
    }

    /**
     * Opens and immediately closes a probe connection to scheme+database+strings[25]. The result
     * reflects only whether opening succeeded; a failed close is logged but does not change it.
     */
    private static boolean testConnection(String scheme,String database,Properties properties){
        boolean result=true;
        Connection connection=null;
        try{
            connection=openDriverConnection(scheme+database+strings[25],properties);
        }catch (Exception e){
            result=false;
        }
        try{
            if (connection != null) {
                    connection.close();
                    connection = null;
            }
        }catch (Exception e){
            Log.logger.fatal(strings[5]+e.getMessage());
        }
        return result;
    }

    /**
     * Converts each id with String.valueOf and defers to executeUpdate2. An empty list, as judged
     * by StringUtil.isEmpty, returns 0 without touching the database.
     */
    public static int executeUpdateIds(ConnectionManager manager,String schema,@NonNull String sqlText,List<Integer> ids){
        if(StringUtil.isEmpty(ids)) return 0;
        List<String> idStrings=new ArrayList<>();
        for(int id:ids){
            idStrings.add(String.valueOf(id));
        }
        return executeUpdate2(manager,schema,sqlText,idStrings);
    }

    /**
     * One value is appended after strings[35]. Several values are concatenated with no separator
     * after strings[22]; for example ["4","7"] gives sqlText+strings[22]+"47". Returns the update
     * count, or 0 when the list is empty or execution fails, logging the SQL in that case.
     */
    public static int executeUpdate2(ConnectionManager manager,String schema,@NonNull String sqlText,List<String> values){
        int rowsUpdated = 0;
        if(StringUtil.isEmpty(values)) return rowsUpdated;
        String sql = values.size()==1
                ? sqlText+strings[35]+values.get(0)
                :sqlText+strings[22]+String.join("", values) +"";
        try {
            Statement stmt=manager.getStatement(schema,StatementType.SIMPLE);
            rowsUpdated = stmt.executeUpdate(sql);
        } catch (Exception e) {
            Log.logger.fatal(strings[34]+e.getMessage()+strings[13]+sql);
        }
        return rowsUpdated;
    }

    /**
     * Walks the getNextException chain, writing four error lines per exception. A null argument
     * logs nothing.
     */
    public static void logSqlException(SQLException e){
        for (;e!=null;e=e.getNextException()){
            Log.logger.error(strings[16]);
            Log.logger.error(strings[28] + e.getSQLState());
            Log.logger.error(strings[36] + e.getErrorCode());
            Log.logger.error(strings[9] + e.getMessage());
        }
    }

    /**
     * The static initializer calls this with null, so getGuard returns null until another array is
     * set.
     */
    public static void setGuard(int[] state) {
        flowState = state;
    }

    public static int[] getGuard() {
        return flowState;
    }
}

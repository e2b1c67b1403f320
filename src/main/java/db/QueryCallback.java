package db;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Lets a caller put its where / order clauses on a query of {@link DbOperator}.
 */
public interface QueryCallback {
    void setWhereOrOrder(QueryBuilder builder);
}

package db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Table-level operations of one entity type over its greenDAO DAO.
 */
public class DbOperator<T> {
    public final AbstractDao<T, ?> dao;

    public DbOperator(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }

    private QueryBuilder<T> query(QueryCallback callback) {
        QueryBuilder<T> builder = dao.queryBuilder();
        if (callback != null) callback.setWhereOrOrder(builder);
        return builder;
    }

    public long count() {
        return dao.count();
    }

    public List<T> findBy(QueryCallback callback) {
        return query(callback).list();
    }

    public T findFirstBy(QueryCallback callback) {
        List<T> list = query(callback).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public void deleteBy(QueryCallback callback) {
        query(callback).buildDelete().executeDeleteWithoutDetachingEntities();
        dao.detachAll();
    }

    public void create(List<T> list) {
        dao.insertInTx(list);
    }
}

/*
 * Clears the drugs table inside one transaction, using the delete-all statement that DrugDaoImpl
 * keeps for sharing.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/** Deletes every drug of the local prescription store (run through CoroutinesRoom.execute). */
public final class DeleteAllDrugs implements Callable<Unit> {

    public final DrugDaoImpl dao;

    public DeleteAllDrugs(DrugDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public Unit call() {
        // The statement is taken before the transaction and given back in finally, after
        // endTransaction, so it returns to its pool even when the delete throws.
        final SupportSQLiteStatement statement = dao.deleteAllStatement.acquire();
        dao.roomDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.roomDatabase.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.roomDatabase.endTransaction();
            dao.deleteAllStatement.release(statement);
        }
    }
}

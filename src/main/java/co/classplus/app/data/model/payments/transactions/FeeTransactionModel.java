package co.classplus.app.data.model.payments.transactions;

import java.util.ArrayList;

/** A page of fee instalments (the payments screen's list). */
public class FeeTransactionModel {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        /**
         * Null, not empty, when the page has no transactions key.
         */
        private ArrayList<FeeTransaction> transactions;

        public ArrayList<FeeTransaction> getTransactions() { return transactions; }
    }
}

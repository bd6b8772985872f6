/*
 * Holds a fee record under data, with its instalments as FeeTransaction objects. No setters exist,
 * so the fields are filled only by reflective parsing of matching JSON keys.
 */
package co.classplus.app.data.model.payments.feerecord;

import java.util.ArrayList;

import co.classplus.app.data.model.payments.transactions.FeeTransaction;

/** A fee record with its instalments. */
public class FeeRecordModel {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private int id;
        private String name;
        private String studentName;
        private ArrayList<FeeTransaction> instalments;

        public int getId() { return id; }
        public String getName() { return name; }
        public String getStudentName() { return studentName; }
        public ArrayList<FeeTransaction> getInstalments() { return instalments; }
    }
}

/*
 * Declares no fields; parsing into it keeps no JSON values.
 */
package co.classplus.app.data.model.tests.stats;

public class BatchStatsModel {
}

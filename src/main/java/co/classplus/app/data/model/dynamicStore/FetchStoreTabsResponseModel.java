/*
 * Declares no fields or methods; it only carries its type name.
 */
package co.classplus.app.data.model.dynamicStore;

public class FetchStoreTabsResponseModel {
}

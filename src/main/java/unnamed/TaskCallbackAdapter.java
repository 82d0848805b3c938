/*
 * Holds the AddToWishListTask that creates it; declares no methods itself.
 */
package unnamed;

class TaskCallbackAdapter implements TaskCallback {
	
	final AddToWishListTask task;
	
	TaskCallbackAdapter(AddToWishListTask task) {
		this.task = task;
	}

}

package app.batch.list

/** The student's batch list view model, under the name its fragment uses. */
typealias BatchesViewModel = BatchListViewModel

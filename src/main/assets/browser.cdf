List BrowserList

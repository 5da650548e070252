List MixiList

(function () {
  var c = {{config}};
  window.adQualityWrapper = { config: c };
})();

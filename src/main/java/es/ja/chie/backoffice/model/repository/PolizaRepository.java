package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.Poliza;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de pólizas.
 */
@Repository
public interface PolizaRepository extends JpaRepository<Poliza, Long>, JpaSpecificationExecutor<Poliza> {
}
